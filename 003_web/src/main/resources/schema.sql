CREATE TABLE IF NOT EXISTS mbr_tiktok_merchant_auth (
  mbr_tiktok_merchant_auth_id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
  sys_company_id BIGINT DEFAULT NULL COMMENT '企业id',
  sys_brand_id BIGINT DEFAULT NULL COMMENT '品牌id',
  merchant_id VARCHAR(64) DEFAULT NULL COMMENT '抖音商家账户id',
  bind_status INT DEFAULT NULL COMMENT '绑定状态：1已绑定',
  sys_store_online_code VARCHAR(64) DEFAULT NULL COMMENT '线上门店编码',
  staff_code VARCHAR(64) DEFAULT NULL COMMENT '导购编码',
  valid INT DEFAULT 1 COMMENT '是否有效',
  create_user_id BIGINT DEFAULT NULL,
  create_user_name VARCHAR(64) DEFAULT NULL,
  create_date DATETIME DEFAULT NULL,
  modified_user_id BIGINT DEFAULT NULL,
  modified_user_name VARCHAR(64) DEFAULT NULL,
  modified_date DATETIME DEFAULT NULL,
  PRIMARY KEY (mbr_tiktok_merchant_auth_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '抖音会员通商家授权';

CREATE TABLE IF NOT EXISTS mbr_tiktok_business_config (
  mbr_tiktok_business_config_id BIGINT NOT NULL AUTO_INCREMENT COMMENT '主键',
  sys_company_id BIGINT DEFAULT NULL COMMENT '企业id',
  sys_brand_id BIGINT DEFAULT NULL COMMENT '品牌id',
  business_type INT DEFAULT NULL COMMENT '业务类型：1入会',
  business_switch INT DEFAULT NULL COMMENT '业务开关：1开启',
  valid INT DEFAULT 1 COMMENT '是否有效',
  PRIMARY KEY (mbr_tiktok_business_config_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '抖音会员通业务配置';
